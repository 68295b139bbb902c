package com.torvivia.ideashow.util;

/**
 * Log entry points called throughout the app. Callers pass no message, so there is nothing to print.
 */
public final class Logger {
	/**
	 * All methods are empty, so calling them has no effect.
	 */
	public static void error() {
	}

	public static void info() {
	}

	public static void debug() {
	}

	public static void verbose() {
	}

	public static void trace() {
	}

	public static void log() {
	}

	public static void d() {
	}
}
