// Stand-in for Fabric's kit base class, which is not served here: a kit is only handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
