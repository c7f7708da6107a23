package app.lambda.types;

import lambdabase.LambdaBase;

/**
 * Declares no method of its own, so only LambdaBase applies.
 */
public interface LambdaTypeE extends LambdaBase {
}
