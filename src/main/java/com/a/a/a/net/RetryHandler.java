/*
 * Decides whether HttpClient re-executes a request after an IOException, allowing at most three
 * executions in total.
 */
package com.a.a.a.net;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 这个是请求重试处理器
 */
class RetryHandler implements HttpRequestRetryHandler {
	final ApiClient outer;

	RetryHandler(ApiClient out) {
		outer = out;
	}

	// 重试机类： 每次请求最多执行三次
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

		// executionCount counts executions so far, so the third failure ends retrying.
		if (executionCount >= 3) {
			// 如果超过最大重试次数, 那么就不要继续了
			return false;
		}

		// A dropped connection is retried even for a POST.
		if (exception instanceof NoHttpResponseException) {
			// 如果服务器丢掉了连接, 那么就重试
			return true;
		}

		if (exception instanceof SSLHandshakeException) {
			// 不要重试SSL握手异常
			return false;
		}

		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

		// Requests carrying a body, such as ApiClient.post's HttpPost, count as not idempotent, so
		// their other IO errors, e.g. a read timeout, are not retried.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

		if (idempotent) {
			// 如果请求被认为是幂等的, 那么就重试
			return true;
		}

		return false;
	}
}
