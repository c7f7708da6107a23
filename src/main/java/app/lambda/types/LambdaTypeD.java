/*
 * Marker type extending kotlin.Function over Object, declaring no methods of its own.
 */
package app.lambda.types;


public interface LambdaTypeD extends kotlin.Function<Object> {
}
