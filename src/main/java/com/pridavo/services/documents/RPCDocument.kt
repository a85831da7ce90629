/*
 * Polls a server-side RPC request until it finishes. Each attempt reads the request by identifier,
 * applies the delay, and recurses with an incremented counter while the state is not DONE. A DONE
 * request with status 200 resolves the promise. A missing request, any other status, or running
 * out of attempts rejects it with one of the nested error objects.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.rpc.RPCRequest
import com.selvara.promises.Promise
import com.selvara.rest3.kotlin.thenAsync_

class RPCDocument(document: PridavoDocument): PridavoDocument.SubDocument(document) {

    object NoRequestReturned: Throwable()
    object BadResponseStatus: Throwable()
    object MaxPollingAttemptsReached: Throwable()

    private fun readRPCRequest(rpcRequestId: String): Promise<RPCRequest> {
        return document.wrapFirst(document.api.readRPCRequest(rpcRequestId))
    }

    fun pollRPCRequest(rpcRequest: RPCRequest, attemptNumber: Int = 1, delay: Double = 1.0): Promise<RPCRequest>
    = when {
        // Starting from the default of 1, attempts 1 to 24 each read the request, so 24 reads
        // happen at most before rejection.
        attemptNumber >= MAX_ATTEMPTS -> Promise<RPCRequest>(MaxPollingAttemptsReached)
        else -> readRPCRequest(rpcRequest.identifier)
            .delay(delay)
            .thenAsync_ {
                // Any state other than DONE starts the next attempt with the freshly read request
                // and the same delay.
                when {
                    it == null -> Promise<RPCRequest>(NoRequestReturned)
                    it.state == RPCRequest.State.DONE -> {
                        when (it.responseStatus) {
                            200 -> Promise<RPCRequest>(it)
                            else -> Promise<RPCRequest>(BadResponseStatus)
                        }
                    }
                    else -> pollRPCRequest(it, attemptNumber + 1, delay)
                }
            }
    }

    companion object {
        private const val MAX_ATTEMPTS = 25
    }
}
