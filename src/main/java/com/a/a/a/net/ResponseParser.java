/*
 * Turns an HTTP response into the body string that ApiClient.post receives, writing status headers
 * into the owning client's ApiResult on the way. Only status 200 is read; any other status returns
 * null without touching the result. BodyEncryptType 0 reads the whole entity as text in the
 * client's charset, 1 sniffs the first two bytes for the gzip magic and unzips when present, and
 * any other value returns null.
 */
package com.a.a.a.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 这个是Response的解析器
 *
 */
class ResponseParser implements ResponseHandler {

	/**
	 * Client whose result is filled and whose charset decodes bodies.
	 */
	final ApiClient outer;

    ResponseParser(ApiClient out) {
        outer = out;
    }

	public Object handleResponse(HttpResponse response) throws IOException {
		return parseBody(response);
	}

	public String parseBody(HttpResponse response) throws IOException {
		BufferedInputStream bis = null;
        GZIPInputStream gzip = null;
        InputStream instream = null;

        HttpEntity entity = null;
        
		String resp = null;

		int statusCode = response.getStatusLine().getStatusCode();

		if (statusCode == HttpStatus.SC_OK) {
			// Headers are processed before the body so the BodyEncryptType read next comes from
			// this response when it sends one.
			outer.handleResponseHeaders(response);

			int bodyEncryptType = outer.result.getBodyEncryptType();

			entity = response.getEntity();

			if (entity != null) {
				if (bodyEncryptType == 0) {
					try {
						resp = new String(EntityUtils.toByteArray(entity), outer.charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();

						// Decodes with the platform default charset when the client's charset name
						// is unsupported.
						resp = new String(EntityUtils.toByteArray(entity));
					}
					entity.consumeContent();
				} else if (bodyEncryptType == 1) {
					resp = "";

                	try {                									                        
                		instream=entity.getContent();

                        bis = new BufferedInputStream(instream);
                                                
                        // mark(2) lets reset push back the two sniffed bytes, so GZIPInputStream
                        // or readEntity still read the stream from its first byte.
                        bis.mark(2);
                        // 取前两个字节
                        byte[] header = new byte[2];
                        // read returns -1 on an empty body, which forces the plain branch below
                        // and yields "".
                        int result = bis.read(header);
                        
                        // reset输入流到开始位置
                        bis.reset();
                                                
                        // 判断是否是GZIP格式
                        int headerData = outer.readShortLe(header, 0);

                        // Gzip 流 的前两个字节是 0x1f8b                                                
                        if(result != -1 && headerData == 0x8b1f) {  
                        	gzip = new GZIPInputStream(bis);  
                        	instream = gzip;
                        	resp = outer.readEntity(entity, gzip, outer.charset);
                        } else {  
                        	instream = bis;
                            // 取数据                                                    
                        	resp = outer.readEntity(entity, bis, outer.charset);
                        }
                    } catch (UnsupportedEncodingException e) {
                    	// An unsupported charset falls back to ISO-8859-1.
                    	resp = outer.readEntity(entity, instream, "ISO-8859-1");

						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						// Other failures are rethrown as IOException with the cause kept, so
						// execute passes them to post, which marks the result failed.
						IOException ioe = new IOException(e.toString());
						ioe.initCause(e);
						throw ioe;
					} finally{
                        // The entity and streams are released on every path, including the
                        // rethrow.
                        entity.consumeContent();
						if(instream != null) instream.close(); 
						if(bis != null) bis.close(); 
					}  
				}
			}
		}

		// null for a non-200 status, a missing entity or an unknown BodyEncryptType.
		return resp;
	}
}
