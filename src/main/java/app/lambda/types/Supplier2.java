package app.lambda.types;

import lambdabase.LambdaBase;

public interface Supplier2 extends LambdaBase {
    /**
     * Takes no argument. The result is an untyped Object that callers must cast.
     */
    Object get();
}
