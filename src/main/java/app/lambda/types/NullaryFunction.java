/*
 * No-argument function returning Object, typed as a kotlin.Function over Object.
 */
package app.lambda.types;


public interface NullaryFunction extends kotlin.Function<Object> {
    Object invoke();
}
