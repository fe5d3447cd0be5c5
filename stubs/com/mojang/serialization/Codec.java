// Stand-in for DataFixerUpper's Codec: turns a value into plain data (numbers, strings, int arrays,
// lists and maps) and back, which is what the stand-in's save files hold.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object data) { return decoder.apply(data); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(element.encode(a));
            return out;
        }, data -> {
            List<A> out = new ArrayList<>();
            for (Object o : (List<?>) data) out.add(element.decode(o));
            return out;
        });
    }
}
