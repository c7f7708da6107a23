package app.lambda.types;

import lambdabase.LambdaBase;

public interface SenaryFunction extends LambdaBase {
    /**
     * All six arguments and the result are untyped Objects that callers cast.
     */
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6);
}
