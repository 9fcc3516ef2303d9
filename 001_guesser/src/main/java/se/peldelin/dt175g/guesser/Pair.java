package se.peldelin.dt175g.guesser;

/**
 * A simple immutable pair of two values.
 *
 * @param <T> The type of the first value of the pair.
 * @param <S> The type of the second value of the pair.
 */
public final class Pair<T, S> {

    /**
     * Immutable only shallowly: the fields are final, but the referenced values may be mutable.
     * equals and hashCode are not overridden, so pairs compare by identity.
     */
    private final T first;
    private final S second;

    private Pair(T first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a simple pair. See {@link Pair} for details.
     *
     * @param <T> The type of the first parameter.
     * @param <S> The type of the second parameter.
     * @param first The first parameter.
     * @param second The second parameter.
     * @return A new pair.
     */
    public static <T, S> Pair<T, S> pair(T first, S second) {
        return new Pair<>(first, second);
    }

    /**
     * Gets the first parameter of the pair.
     *
     * @return The first parameter.
     */
    public T first() {
        return first;
    }

    /**
     * Gets the second parameter of the pair.
     *
     * @return The second parameter.
     */
    public S second() {
        return second;
    }

}
