/*
 * Base error carrying an HTTP status, a description that is also the message, and an optional
 * response body.
 */
package com.evlerex.go.service

import io.ktor.http.HttpStatusCode

abstract class CustomException(val status: HttpStatusCode, val description: String, val body: Any? = null) : Exception(description)
