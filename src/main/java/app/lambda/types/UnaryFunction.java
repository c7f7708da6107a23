/*
 * One-argument function over Object values, typed as a kotlin.Function returning Object.
 */
package app.lambda.types;


public interface UnaryFunction extends kotlin.Function<Object> {
    Object invoke(Object obj);
}
