/*
 * Binds an okio AsyncTimeout to one Http2Stream. After the guarded work, enforceTimeout calls exit
 * and turns a fired timer into a SocketTimeoutException. timedOut runs when the timer fires and
 * updates shared counters on the stream's connection under its lock.
 */
package net.lorralin;

import java.io.IOException;
import java.net.SocketTimeoutException;

import net.concurrent.NamedTask;
import net.concurrent.TaskQueue;

import okhttp3.internal.http2.ErrorCode;

import okio.AsyncTimeout;

/**
 * Cancels its stream when the timeout fires and schedules a ping on the stream's connection.
 */
public final class StreamTimeout extends AsyncTimeout {
  public final Http2Stream stream;

  public StreamTimeout(Http2Stream stream) {
    this.stream = stream;
  }

  public final void enforceTimeout() {
    try {
      if (exit())
        throw newTimeoutException((IOException)null);
    } catch (Throwable thrown) {
      // Any throwable, including the timeout exception, leaves unchanged through rethrow, so
      // checked exceptions need no throws clause.
      throw rethrow(thrown);
    }
  }

  @Override
  public final IOException newTimeoutException(IOException cause) {
    SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
    if (cause != null)
      timeoutException.initCause(cause);
    return timeoutException;
  }

  @Override
  public final void timedOut() {
    this.stream.closeLater(ErrorCode.CANCEL);
    Http2Connection connection = this.stream.connection;
    synchronized (connection) {
      // A ping is still waiting for its pong.
      if (connection.degradedPongsReceived < connection.degradedPingsSent)
        return;
      // Pushing pings sent above pongs received makes later timeouts skip scheduling until a pong
      // arrives, and the deadline is set one second ahead in nanoseconds.
      connection.degradedPingsSent = 1L + connection.degradedPingsSent;
      connection.degradedPongDeadlineNs = System.nanoTime() + 1000000000;
    }
    TaskQueue queue = connection.taskQueue;
    String name = collections.m_2.v1(" ping", connection.connectionName);
    // A delay of 0 runs the ping task as soon as the queue allows.
    queue.schedule(new NamedTask(connection, name, 1), 0L);
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
