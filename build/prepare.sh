#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes in target/classes (so both class paths have them), has aapt build R
# and the resource apk, and builds the app's native library.
# Argument: the JDK's home (for the JNI headers).
set -euo pipefail
JDK="$1"
T=target
AAR=$T/aar
rm -rf "$AAR/x" && mkdir -p "$AAR/x" $T/classes "$T/generated-sources/r" "$T/native"

res=() packages=()
for a in "$AAR"/*.aar; do
  d="$AAR/x/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$T/native/libnative-lib.so" src/main/cpp/native-lib.c
