package androidx.window.embedding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Forwards proxy calls to one of two {@link EmbeddingCompat.Companion} handlers, selected by {@link #a}. */
public final class a implements InvocationHandler {
    /**
     * Kind 0 routes calls to the companion's a method. Every other value routes them to b.
     */
    public final int a;

    public a(int kind) {
        this.a = kind;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        int kind = this.a;
        if (kind == 0) {
            EmbeddingCompat.Companion companion = null;
            return companion.a(proxy, method, args);
        }
        EmbeddingCompat.Companion companion2 = null;
        return companion2.b(proxy, method, args);
    }
}
