package j9;

import com.lib.chat.gpt.main.model.request.FirebaseAPIRequest;
import com.lib.chat.gpt.main.model.response.ChatResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The AI service; the path is relative so it resolves under the account's base URL.
 */
public interface APIService {
    /**
     * Retrofit builds the call only; nothing is sent until the returned Call is executed or
     * enqueued. The request is serialized as the JSON body.
     */
    @POST("sendPrompt")
    Call<ChatResp> sendPrompt(@Body FirebaseAPIRequest request);
}
