package com.torvifen.mc.repository.mc

import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.repository.McService
import io.reactivex.Observable

/** The app's version check and the session. */
class McAuthRepository(private val service: McService, private val versionCode: Long) {

    /** Fails with HTTP 410 where the server no longer supports this version of the app. */
    fun checkVersion(): Observable<McResult<Unit>> = service.complete { checkVersion(versionCode) }

    /**
     * Only checks that a token is stored; the server may still reject it.
     */
    fun hasSession(): Boolean = service.token != null

    /**
     * Forgets the token only; nothing is sent to the server.
     */
    fun logout(): Observable<McResult<Unit>> = Observable.fromCallable {
        service.token = null
        McResult.Success(Unit)
    }
}
