package com.torvivia.ideashow.api.base;

/**
 * Base type of every reply the server API returns.
 */
public class ApiResponse {
}
