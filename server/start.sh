#!/usr/bin/env bash
# Starts PostgreSQL (port 5433) and parse-server (port 1337, mount /parse) on loopback, for CUT.
# server/stop.sh stops both. Run as root: PostgreSQL runs as the postgres user.
set -euo pipefail
cd "$(dirname "$0")"
. ./env.sh
PG=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
DATA=/tmp/cut-pgdata-$(cd .. && pwd | md5sum | cut -c1-8)  # under /tmp: reachable by the postgres user
if [ ! -f "$DATA/PG_VERSION" ]; then
  mkdir -p "$DATA" && chown postgres "$DATA"
  su postgres -c "$PG/initdb -A trust -U postgres -D $DATA" > /dev/null
fi
su postgres -c "$PG/pg_ctl -D $DATA status" > /dev/null ||
  su postgres -c "$PG/pg_ctl -D $DATA -l $DATA/log -w -o '-p 5433 -c listen_addresses=127.0.0.1 -k $DATA' start" > /dev/null
su postgres -c "$PG/createdb -h 127.0.0.1 -p 5433 cut" 2> /dev/null || true
curl -sf http://localhost:1337/parse/health > /dev/null && { echo "parse-server is up"; exit 0; }
[ -d node_modules ] || npm ci --omit=optional --ignore-scripts --no-audit --no-fund
nohup node_modules/.bin/parse-server --appId "$CUT_PARSE_APP_ID" --clientKey "$CUT_PARSE_CLIENT_KEY" \
  --masterKey "$CUT_PARSE_MASTER_KEY" --databaseURI postgres://postgres@127.0.0.1:5433/cut \
  --port 1337 --mountPath /parse --allowClientClassCreation true > parse-server.log 2>&1 &
echo $! > parse-server.pid
for i in $(seq 60); do
  curl -sf http://localhost:1337/parse/health > /dev/null && { echo "parse-server is up"; exit 0; }
  sleep 1
done
echo "parse-server did not start; see server/parse-server.log" >&2
exit 1
