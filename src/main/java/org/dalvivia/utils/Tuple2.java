/*
 * Holds two values of independent types, fixed at construction; the private constructor leaves the
 * static create method as the only way to build one.
 */
package org.dalvivia.utils;

/**
 * An immutable pair.
 */
public class Tuple2<A, B> {

    public static <A, B> Tuple2<A, B> create(final A a, final B b) {
        return new Tuple2<A, B>(a, b);
    }

    private final A a;
    private final B b;

    private Tuple2(final A a, final B b) {
        this.a = a;
        this.b = b;
    }

    public A get0() {
        return this.a;
    }

    public B get1() {
        return this.b;
    }
}
