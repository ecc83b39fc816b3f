package app.location6

/**
 * Marks a request object that the gateway APIs send as one JSON string (see
 * GatewayApiProvider.GsonRequestConverterFactory and RetrofitClient.GsonStringConverterFactory).
 */
interface GatewayRequestBody
