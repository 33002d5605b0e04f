// Stand-in for DataFixerUpper DynamicOps: the serialized format a codec reads (JSON here).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
