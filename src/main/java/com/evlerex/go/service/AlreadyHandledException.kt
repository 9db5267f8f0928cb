/*
 * Conflict error, answered with HTTP 409 and the plain text "Already Handled".
 */
package com.evlerex.go.service

import io.ktor.http.HttpStatusCode

class AlreadyHandledException : CustomException(HttpStatusCode.Conflict, "Already Handled")
