package com.zalvilin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalvilin.m3u8.manager.M3u8Manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The web server on this device from which the player reads the playlist that M3u8Manager keeps:
 * each request to http://127.0.0.1:port/ is answered with that playlist, or 404 while there is
 * none. TVPlayer starts and stops it; the port is chosen when it starts.
 */
public class WebService extends Service {
	private static volatile int port;
	private ServerSocket serverSocket;

	public static String getUrl(String name) {
		return "http://127.0.0.1:" + port + "/" + name;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			final ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
			serverSocket = server;
			port = server.getLocalPort();
			new Thread("WebService") {
				@Override
				public void run() {
					while (!server.isClosed()) {
						try {
							answer(server.accept());
						} catch (IOException e) {
							if (!server.isClosed()) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void answer(Socket socket) throws IOException {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// the request line and headers; every path gets the playlist
			for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
			}
			String playlist = M3u8Manager.getInstance().getPlaylist();
			byte[] body = (playlist == null ? "" : playlist).getBytes("UTF-8");
			OutputStream out = socket.getOutputStream();
			out.write(((playlist == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
					+ "\r\nContent-Type: application/vnd.apple.mpegurl\r\nContent-Length: " + body.length
					+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			out.write(body);
			out.flush();
		} finally {
			socket.close();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
