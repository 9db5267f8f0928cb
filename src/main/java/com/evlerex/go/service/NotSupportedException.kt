/*
 * Not-supported error sent with HTTP 200 and an ErrorResponse body, so the caller reads the
 * failure from the payload.
 */
package com.evlerex.go.service

import com.evlerex.go.data.model.ErrorResponse
import com.evlerex.go.data.model.ResultValues
import io.ktor.http.HttpStatusCode

class NotSupportedException : CustomException(
    HttpStatusCode.OK,
    ResultValues.NOT_SUPPORTED_ERROR.status,
    ErrorResponse(ResultValues.NOT_SUPPORTED_ERROR)
)
