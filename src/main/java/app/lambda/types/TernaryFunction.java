/*
 * Three-argument function over Object values, typed as a kotlin.Function returning Object.
 */
package app.lambda.types;


public interface TernaryFunction extends kotlin.Function<Object> {
    Object invoke(Object obj, Object obj2, Object obj3);
}
