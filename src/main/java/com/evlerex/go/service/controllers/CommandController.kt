/*
 * Registers a POST handler that stamps a version header, emits device status and marks the server
 * enabled before handing the call on.
 */
package com.evlerex.go.service.controllers

import app.action.EventsRepository
import com.evlerex.go.domain.usecases.CommandUseCase
import com.evlerex.go.service.JCGoService
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.post

fun Route.registerCommandRoute(
    commandUseCase: CommandUseCase,
    biometricsAvailable: Boolean,
    goEventsRepository: EventsRepository,
    service: JCGoService,
    versionName: String
) {
    post {
        call.response.headers.append("x-jc-go", versionName)
        goEventsRepository.emitDeviceStatus()
        JCGoService.setServerEnabled(true)

        // The use case receives the call only after these steps, so the header is already on the
        // response.
        commandUseCase.handlePostRequest(call, biometricsAvailable, service)
    }
}
