// Stands in for Fabric's Kit base class, which no registry serves.
package io.fabric.sdk.android;

public abstract class Kit {
}
