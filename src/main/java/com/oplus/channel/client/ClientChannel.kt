/*
 * Holds a process-wide registry of ClientProxy objects, plus the Context and thread pool injected
 * into ClientDI for them. initClientChannel injects both once and then releases a latch, which
 * initClientImpl briefly waits on before registering a proxy. Lookups by name serve batch
 * callbacks and releases under the list's own lock. destroy tears down the work handler, every
 * proxy, the pool and ClientDI, and resets the flag so initialization can run again.
 */
package com.oplus.channel.client

import android.content.Context
import com.oplus.channel.client.utils.ClientDI
import com.oplus.channel.client.utils.LogUtil
import com.oplus.channel.client.utils.NamedThreadFactory
import com.oplus.channel.client.utils.WorkHandler
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object ClientChannel {
    private const val TAG = "ClientChannel"
    private const val DEFAULT_THREAD_NUM = 1
    /**
     * Upper bound in milliseconds that initClientImpl waits for initialization; once it expires,
     * registration goes ahead anyway.
     */
    private const val COUNTDOWN_TIME = 200L

    @Volatile
    internal var userContext: IClientUserContext? = null

    /**
     *  是否已经初始化的标识
     */
    private val isInitialed = AtomicBoolean(false)

    private val mutableClientList = ArrayList<ClientProxy>()
    /**
     * Counted down by the first successful initClientChannel and never reset, so every later wait
     * returns immediately.
     */
    private val countDownLatch = CountDownLatch(1)
    /**
     * Returns the backing list itself, not a copy, so changes made through it alter the registry.
     */
    val clientList: MutableList<ClientProxy>
        get() = mutableClientList

    /**
     * 批量回调通知
     */
    val batchClientProxy: IBatchClientProxy by lazy {
        object : IBatchClientProxy {
            override fun batchCallback(clientName: String, callbackIds: List<String>, data: ByteArray): Boolean {
                LogUtil.d(TAG, "batchCallback clientName:$clientName")
                // Only the lookup holds the list lock; the callback runs after the lock is
                // released, and false is returned when no proxy has that name.
                val clientProxy = synchronized(mutableClientList) {
                    mutableClientList.firstOrNull { it.clientName == clientName }
                }
                return clientProxy?.batchCallback(clientName, callbackIds, data) ?: run {
                    LogUtil.w(TAG, "batchCallback clientName:$clientName clientProxy not found")
                    false
                }
            }
        }
    }

    fun destroy() {
        LogUtil.i(TAG, "destroy")
        // Work happens only when this call flips the flag from initialized, so repeated or
        // concurrent destroys tear down just once.
        if (isInitialed.compareAndSet(true, false)) {
            WorkHandler.instance.quitSafely()
            synchronized(mutableClientList) {
                mutableClientList.forEach {
                    it.destroy()
                }
                mutableClientList.clear()
            }
            // 取出已注入的线程池，未注入时返回空值
            @Suppress("UNCHECKED_CAST")
            val executorServiceLazy: Lazy<ExecutorService?> =
                if (ClientDI.singleInstanceMap[ExecutorService::class] == null) {
                    // When no pool was injected, an error is reported and a Lazy that yields null
                    // is used, so the shutdown below is skipped.
                    ClientDI.onError("the class of [${ExecutorService::class.qualifiedName}] are not injected")
                    object : Lazy<ExecutorService?> {
                        override val value: ExecutorService?
                            get() = null

                        override fun isInitialized(): Boolean = false
                    }
                } else {
                    ClientDI.singleInstanceMap[ExecutorService::class] as Lazy<ExecutorService?>
                }
            val executorService by executorServiceLazy
            // Already queued tasks still run, but the pool accepts no new ones.
            executorService?.shutdown()
            ClientDI.destroy()
        }
    }

    fun initClientChannel(
        context: Context,
        executorService: ExecutorService = Executors.newFixedThreadPool(
            DEFAULT_THREAD_NUM,
            NamedThreadFactory(TAG)
        )
    ) {
        LogUtil.i(TAG, "initClientChannel by Context")

        // Only the first caller while uninitialized injects dependencies; any other caller just
        // logs and leaves ClientDI untouched.
        if (isInitialed.compareAndSet(false, true)) {
            // 注入Context，已注入时只报错不覆盖
            val contextProvider = { context }
            if (ClientDI.singleInstanceMap[Context::class] != null) {
                ClientDI.onError("Object of the same class [${Context::class.qualifiedName}] type are injected")
            } else {
                ClientDI.singleInstanceMap[Context::class] = lazy { contextProvider() }
            }
            // 注入线程池，已注入时只报错不覆盖
            val executorServiceProvider = { executorService }
            if (ClientDI.singleInstanceMap[ExecutorService::class] != null) {
                ClientDI.onError("Object of the same class [${ExecutorService::class.qualifiedName}] type are injected")
            } else {
                ClientDI.singleInstanceMap[ExecutorService::class] = lazy { executorServiceProvider() }
            }
            executorService.submit(Runnable {
                LogUtil.registerDebugContentObserver(context)
            })
            // Counted down last, after both objects are injected, so waiting initClientImpl calls
            // find them in place.
            countDownLatch.countDown()
        } else {
            LogUtil.i(TAG, "initClientChannel, other thread is executing this method.")
        }

    }

    fun setUserContext(userContext: IClientUserContext?) {
        this.userContext = userContext
        LogUtil.i(TAG, "setUserContext.userContext=$userContext")
    }

    fun initClientImpl(serverAuthority: String, clientName: String, client: IClient) {
        // The await result is ignored: after the timeout the proxy is registered even if
        // initialization never happened.
        countDownLatch.await(COUNTDOWN_TIME, TimeUnit.MILLISECONDS)
        synchronized(mutableClientList) {
            LogUtil.i(
                TAG,
                "initClientImpl serverAuthority = [$serverAuthority], clientName = [$clientName], client = [$client]"
            )
            // Duplicate names are not rejected; lookups by name then return the earliest
            // registered proxy.
            mutableClientList.add(ClientProxy(serverAuthority, clientName, client))
        }
    }

    fun releaseClientImpl(serverAuthority: String, clientName: String) {
        synchronized(mutableClientList) {
            LogUtil.i(TAG, "releaseClientImpl serverAuthority = $serverAuthority clientName = $clientName")
            // Both authority and name must match; only the first match is destroyed and removed,
            // and no match leaves the list unchanged.
            val clientProxy = mutableClientList.firstOrNull {
                it.serverAuthority == serverAuthority && it.clientName == clientName
            }
            clientProxy?.destroy()
            clientProxy?.let { mutableClientList.remove(it) }
        }
    }

}
