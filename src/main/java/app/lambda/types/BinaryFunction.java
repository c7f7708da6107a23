/*
 * Two-argument function over Object values, typed as a kotlin.Function returning Object.
 */
package app.lambda.types;


public interface BinaryFunction extends kotlin.Function<Object> {
    Object invoke(Object obj, Object obj2);
}
