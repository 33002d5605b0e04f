// Stand-in for DataFixerUpper Codec: decodes a value from serialized data.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<A>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return DataResult.success(value.get()); }
        };
    }
}
