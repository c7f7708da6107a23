package app.lambda.types;

import lambdabase.LambdaBase;

public interface QuaternaryFunction extends LambdaBase {
    /**
     * All four arguments and the result are untyped Objects that callers cast.
     */
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4);
}
