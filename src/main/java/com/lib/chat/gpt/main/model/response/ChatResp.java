package com.lib.chat.gpt.main.model.response;

import java.util.List;

/**
 * A chat completion: the reply choices and the token counts.
 */
public class ChatResp {
    public Usage usage;
    /**
     * The names are snake_case to match the JSON keys; a renamed field is no longer filled.
     */
    public List<Choice> choices;

    public static class Usage {
        public int prompt_tokens;
        public int completion_tokens;
        public int total_tokens;
    }

    public static class Choice {
        public Message message;
    }

    public static class Message {
        public String content;
    }
}
