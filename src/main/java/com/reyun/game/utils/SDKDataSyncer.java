/*
 * Sends SDK requests over one shared TCP connection using a small binary frame and reads a
 * length-prefixed reply. getRunnable returns a task that holds the instance lock, opens the socket
 * if needed, writes one frame and waits for one reply before calling the listener. Connection and
 * send failures share errorCounter, and once it reaches five Tracking.setUseTcp(false) is called.
 * initial retries through reconnect after a six-second pause while isReconnect is set. release
 * turns retries off and drops the singleton.
 */
package com.reyun.game.utils;

import com.reyun.game.common.CommonUtil;
import com.reyun.game.sdk.SDKConst;
import com.reyun.game.sdk.Tracking;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SDKDataSyncer
{
	private String host;
	private int port;
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * Set false only by release, which stops initial from retrying and makes runnables from the
	 * released instance fail immediately.
	 */
	private boolean isReconnect = true;
	/**
	 * Counts failed connects and failed exchanges together; it is set to zero only when the
	 * singleton is created.
	 */
	private int errorCounter = 0;
	private static SDKDataSyncer instance;
	/**
	 * Holds the api of the latest getRunnable call and appears only in the connect-failure log.
	 */
	private String url;
	
	private SDKDataSyncer(String host, int port)
	{
		this.host = host;
		this.port = port;
	}
	
	/**
	 * Each stream and the socket are closed and nulled independently, so a failure closing one
	 * does not skip the others.
	 */
	private void close()
	{
		if (inputStream!= null)
		{
			try
			{
				inputStream.close();
			}
			catch (Exception e)
			{}
			inputStream = null;
		}
		if (outputStream != null)
		{
			try
			{
				outputStream.close();
			}
			catch (Exception e)
			{}
			outputStream = null;
		}
		if (socket!=null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{}
			socket = null;
		}
	}
	
	private boolean connected()
	{
		return socket != null && socket.isConnected();
	}
	
	/**
	 * host and port apply only when the instance is created; later calls with other values still
	 * get the existing one.
	 */
	public static synchronized SDKDataSyncer getInstance(String host, int port)
	{
		if (instance==null)
		{
			instance = new SDKDataSyncer(host, port);
			instance.isReconnect = true;
			instance.errorCounter = 0;
		}
		return instance;
	}
	
	/**
	 * Uses a 3000 ms connect timeout and a 3000 ms read timeout for replies. On failure it
	 * recurses through reconnect, so one call can block for about six seconds per retry until
	 * errorCounter reaches five or isReconnect is false.
	 */
	private void initial(final SDKHttp.ISDKHttpListener responseHandler)
	{
		CommonUtil.logi("Tracking","初始化连接");
		socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(host, port), 3000);
			socket.setSoTimeout(3000);
			if (!socket.isConnected())
			{
				throw new Exception("没连接上");
			}
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
		}
		catch (Exception e)
		{			
			e.printStackTrace();
			CommonUtil.logi("Test", "request url:" + url + "   errorCounter=" + errorCounter);
			errorCounter++;
			if (errorCounter >= 5) {
				Tracking.setUseTcp(false);
			}
			else
			{
				if (isReconnect) {
					reconnect(responseHandler);
				}
			}
		}
	}
	
	/**
	 * Big-endian encoding used for frame lengths, e.g. 114 becomes 0, 0, 0, 114.
	 */
	public static byte[] intToByteHighToLow(int i) {
	    byte[] result = new byte[4];

	    result[3] = (byte) (i & 0xFF);
	    result[2] = (byte) ((i >> 8) & 0xFF);
	    result[1] = (byte) ((i >> 16) & 0xFF);
	    result[0] = (byte) ((i >> 24) & 0xFF);
	    return result;
	}
	
	public static byte[] intToByteLowToHigh(int i) {
	    byte[] result = new byte[4];

	    result[0] = (byte) (i & 0xFF);
	    result[1] = (byte) ((i >> 8) & 0xFF);
	    result[2] = (byte) ((i >> 16) & 0xFF);
	    result[3] = (byte) ((i >> 24) & 0xFF);
	    return result;
	}
	
	private byte mapUrl2ApiByte(String url)
	{
		return Tracking.mapApi2Byte(url);
	}
	
	/**
	 * A single read may return fewer bytes than asked, so it loops until len bytes arrive; end of
	 * stream throws EOFException.
	 */
	private byte[] readBytes(InputStream inputStream, int len) throws IOException
	{
		byte[] data = new byte[len];
		int offset = 0;
	    while (offset < len)
	    {
	    	int read = inputStream.read(data, offset, len-offset);
	    	if (read < 0) throw new EOFException();
	    	offset += read;
	    }
		return data;
	}
	
	/**
	 * Combines two bytes big-endian, e.g. 0x01 then 0x02 gives 258; the result is a signed short.
	 */
	private short readShort(InputStream inputStream) throws IOException
	{
		byte[] len = readBytes(inputStream, 2);

		short s = 0;
		for (int i = 0; i < len.length; i++) 
        {  
            s = (short) (s << 8);  
            s = (short) (s | (len[i] & 0xff));  
        }  
		return s;
	}
	
	/**
	 * Runs on the thread executing the task while it holds the instance lock, so other queued
	 * tasks wait through the six-second pause.
	 */
	private void reconnect(final SDKHttp.ISDKHttpListener responseHandler)
	{
		CommonUtil.logi("Tracking","重新连接");
		close();
		try {
			Thread.sleep(6000);
		} catch (InterruptedException e) {
		}
		initial(responseHandler);
	}
	
	public static void release() {
		if (instance != null) {
			instance.isReconnect = false;
			instance.close();
			instance = null;
		}
	}
	
	/**
	 * The api byte is computed when the runnable is built; url is an instance field that each call
	 * overwrites.
	 */
	public Runnable getRunnable(String api, final String jsonData, final SDKHttp.ISDKHttpListener responseHandler)
	{
		url = api;
		final byte url2apibyte = mapUrl2ApiByte(api);
		
		CommonUtil.logi("Tracking",  "=======> Begin send data to api: " + api);
		CommonUtil.logi("Tracking", "=======> " + jsonData);
		
		return new Runnable()
		{
			public void run()
			{
				synchronized (SDKDataSyncer.this)
				{
					// Reuses one socket for many requests; after close() the socket is null, so
					// the next task connects again.
					if (connected() == false && isReconnect)
					{
						initial(responseHandler);
					}
					if (!connected()) {
						responseHandler.onFailure(new Exception("连接已释放"), "连接已释放");
						return;
					}
					try
					{		
						OutputStream outputStream = socket.getOutputStream();
					
						byte[] dataBytes = null;
						if (jsonData!=null)
						{
							if (SDKConst.encryptData) {
								dataBytes = AESEncryptor.getInstance().encrypt(jsonData);
							} else {
								dataBytes = jsonData.getBytes("UTF-8");
							}
						}
					
						int dataBytesLen = 0;
						if (dataBytes!=null) dataBytesLen = dataBytes.length;
					
						// The length prefix counts the 14 bytes after it plus the payload:
						// version, ostype, api, two reserved, type, four reserved and the
						// four-byte payload length. A 100-byte payload gives 114, and 118 bytes
						// are written in total.
						int packageHeadLen = dataBytesLen + 14;
					
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						byteArrayOutputStream.write(intToByteHighToLow(packageHeadLen));
						byteArrayOutputStream.write(0); //version
						byteArrayOutputStream.write(2); //ostype
					
						byteArrayOutputStream.write(url2apibyte); //api
						byteArrayOutputStream.write(new byte[2]); //reserved
					
						byteArrayOutputStream.write(1); //type
						byteArrayOutputStream.write(new byte[4]); //reserved
					
						byteArrayOutputStream.write(intToByteHighToLow(dataBytesLen));
						if (dataBytes!=null) byteArrayOutputStream.write(dataBytes);
					
						outputStream.write(byteArrayOutputStream.toByteArray());
						outputStream.flush();
										
						InputStream inputStream = socket.getInputStream();

						// The reply is a two-byte length followed by that many bytes, which must
						// end with CR LF (0x0d 0x0a).
						short len = readShort(inputStream);
						byte[] data = readBytes(inputStream, len);
					
						if (data.length<2) throw new RuntimeException("返回数据长度错误");
						if (data[data.length-1] != 0xa || data[data.length-2]!=0xd) throw new RuntimeException("数据格式结尾错误");
					
						responseHandler.onSuccess(0, data);
					}
					catch (Exception e)
					{
						// Any failure closes the socket, so the next task reconnects.
						errorCounter++;
						e.printStackTrace();
						close();
						responseHandler.onFailure(e, e.getMessage());
					
						if (errorCounter >= 5)
						{
							Tracking.setUseTcp(false);
							return;
						}
					}
				}
			}
		};
	}

}
