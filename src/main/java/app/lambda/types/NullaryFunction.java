package app.lambda.types;

import lambdabase.LambdaBase;

public interface NullaryFunction extends LambdaBase {
    /**
     * Takes no argument. The result is an untyped Object that callers must cast.
     */
    Object invoke();
}
