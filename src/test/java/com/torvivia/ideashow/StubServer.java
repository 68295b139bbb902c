/*
 * Runs a Python HTTP server script as a child process on the fixed port 8780, serving a given data
 * folder. A daemon thread copies its merged output, one request per line, into log for tests to
 * check. The constructor returns once the port accepts a connection, or kills the process and
 * throws. copyOfData gives a test a private folder to alter, and close stops the process.
 */
package com.torvivia.ideashow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs the server stand-in (stubs/server/server.py) on this machine, where server_url points. */
final class StubServer implements AutoCloseable {
	static final int PORT = 8780;
	static final File DATA = new File("stubs/server/data");

	/** Each line the server printed: one a request. */
	final List<String> log = new CopyOnWriteArrayList<>();
	private final Process process;

	StubServer(File data) throws IOException {
		// Errors are merged into stdout so a failed start shows up in log and in the thrown
		// message.
		process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(PORT),
				"--data", data.getAbsolutePath()).redirectErrorStream(true).start();
		// Draining the output keeps the child from blocking on a full pipe.
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = out.readLine()) != null;) {
					log.add(line);
				}
			} catch (IOException ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Up to 100 connection tries 50 ms apart, about 5 s in total.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (IOException notYet) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		close();
		throw new IOException("the server stand-in did not start: " + log);
	}

	/** A copy of the stand-in's data folder, to change for one test. */
	static File copyOfData() throws IOException {
		Path copy = Files.createTempDirectory("server-data");
		// Only the ads and apk subfolders are copied; listFiles returns null, and the loop fails,
		// if one is absent.
		for (String folder : new String[] { "ads", "apk" }) {
			Files.createDirectories(copy.resolve(folder));
			for (File file : new File(DATA, folder).listFiles()) {
				Files.copy(file.toPath(), copy.resolve(folder).resolve(file.getName()));
			}
		}
		return copy.toFile();
	}

	@Override
	public void close() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException ignored) {
		}
	}
}
