/*
 * Two nullable JSON fields pairing a profile ID with a transaction reference.
 */
package payment

import json.JsonName

data class QueryTransactionRequestBody(
    @JsonName("profile_id") val profileId: String?,
    @JsonName("tran_ref") val transactionReference: String?
)
