package app.lambda.types;

import lambdabase.LambdaBase;

public interface TernaryFunction extends LambdaBase {
    /**
     * All three arguments and the result are untyped Objects that callers cast.
     */
    Object invoke(Object obj, Object obj2, Object obj3);
}
