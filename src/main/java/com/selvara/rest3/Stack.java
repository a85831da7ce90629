package com.selvara.rest3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stack is a list of processors that make a given type goes from X to Y on a process() call,
 * like this:
 *
 * X --> P1 --> T1 --> P2 --> T2 --> P3 --> (...) Pn --> Tn --> Y
 *
 * Pn being the Transformer instances.
 */
public class Stack<X, Y> {

    /**
     * A callback to transform data in a stack processor.
     *
     * @param <X> The type of data that goes in
     * @param <Y> The type of data that goes out
     */
    public static interface Transformer<X, Y> {

        static interface Factory<X, Y> {

            Transformer<X, Y> transformer(X input);

        }

        Y transform(X input) throws Exception;
    }

    // Types are checked by the Builder when the stack is assembled
    private final List<Transformer.Factory> transformers;

    /**
     * The list is copied, so later changes to the builder's list do not reach this stack.
     */
    private Stack(List<Transformer.Factory> transformers) {
        // Defensive copy so the stack cannot be modified afterwards.
        this.transformers = Collections.unmodifiableList(new ArrayList<Transformer.Factory>(transformers));
    }

    /**
     * Processes some data.
     *
     * @param input The input data of type X
     * @return The processed data of type Y
     * @throws Exception One of the transformer raised with an exception.
     */
    public Y process(X input) throws Exception {

        Object lastInput = input;
        // Each factory is handed the current value, so it can pick a transformer per input. Each
        // transformer's output becomes the next one's input.
        for (Transformer.Factory factory : transformers) {
            //noinspection unchecked
            Transformer transformer = factory.transformer(lastInput);
            // A factory may not decline. A null transformer stops processing with an exception.
            if (transformer == null) {
                throw new IllegalStateException(String.format("factory %s returned a null transformer for input %s", factory, lastInput));
            }
            //noinspection unchecked
            lastInput = transformer.transform(lastInput);
        }

        // This unchecked cast holds because with() and add() chain each output type to the next
        // input type.
        @SuppressWarnings("unchecked")
        Y output = (Y)lastInput;

        return output;
    }

    /**
     * A builder to be used as follow:
     *
     *   Stack<A, C> stack =
     *          Builder.with(aToBFactory)
     *          .add(bToCFactory)
     *          .build();
     *
     *   // And then to process data:
     *
     *   C c = stack.process(new A());
     *
     * @param <X> The type of data that goes in
     * @param <Y> The type of data that goes out
     */
    public static class Builder<X, Y> {

        // Types are checked by with() and add()
        List transformers;

        private Builder(List transformers) {
            this.transformers = new ArrayList();
            this.transformers.addAll(transformers);
        }

        /**
         * Begins to build a new stack with a transformer
         * @param input The factory of the first transformer
         * @param <X> The type of data that goes in the stack
         * @param <Y> The type of data that goes out of the stack
         * @return A builder
         */
        public static <X, Y> Builder<X, Y> with(Transformer.Factory<X, Y> input) {
            List transformers = new ArrayList();
            transformers.add(input);
            return new Builder<X, Y>(transformers);
        }

        /**
         * Adds a transformer to the stack being built.
         *
         * @param input A transformer factory. Its input type must be the same as the previous transformer output type
         * @param <Z> The output type of the transformer to be added
         * @return A builder, to allow call chaining
         */
        public <Z> Builder<X, Z> add(Transformer.Factory<Y, Z> input) {
            // The returned builder copies this builder's list before the factory is appended,
            // so this builder does not contain it.
            Builder<X, Z> next = new Builder<X, Z>(this.transformers);
            next.transformers.add(input);
            return next;
        }

        /**
         * Builds an instance of your prepared stack.
         *
         * @return An instance, already compiler-checked to meet your desired type declarations
         */
        public Stack<X, Y> build() {
            // Each build() copies the list, so adding to a builder afterwards does not change
            // stacks already built.
            return new Stack<X, Y>(transformers);
        }
    }
}
