/*
 * Supplies an Object through get, typed as a kotlin.Function over Object.
 */
package app.lambda.types;


public interface Supplier2 extends kotlin.Function<Object> {
    Object get();
}
