package app.lambda.types;

import lambdabase.LambdaBase;

public interface BinaryFunction extends LambdaBase {
    /**
     * Both arguments and the result are untyped Objects that callers cast.
     */
    Object invoke(Object obj, Object obj2);
}
