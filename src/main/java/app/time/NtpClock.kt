package app.time

import Q1.b_2
import Q1.e
import Q1.f_2
import app.time.ntp.NtpService

class NtpClock(private val ntpService: NtpService, private val fallbackClock: b_2) : e {
    override fun a(): f_2 {
        // When the NTP service has no time yet, wrap fallbackClock.c() with a null second value
        // instead.
        return ntpService.getKronosTime() ?: f_2(fallbackClock.c(), null)
    }

    override fun c(): Long {
        return super.c()
    }

    override fun d(): Long {
        return fallbackClock.d()
    }

    override fun b() {
        this.ntpService.syncInBackground()
    }

    override fun shutdown() {
        ntpService.shutdown()
    }
}
