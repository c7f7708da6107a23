package ipc;

import capsule.ipc.CapsuleServiceStub;

/**
 * The IUIServiceControl server base under the name UIServiceControlStub uses; the transaction
 * handling is capsule.ipc.CapsuleServiceStub's.
 */
public abstract class ControlStubBase extends CapsuleServiceStub {
}
