package app.lambda.types;

import lambdabase.LambdaBase;

public interface UnaryFunction extends LambdaBase {
    /**
     * The argument and result are untyped Objects, so callers cast both.
     */
    Object invoke(Object obj);
}
