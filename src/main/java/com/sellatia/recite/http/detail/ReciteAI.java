/*
 * Carries two string lists side by side, a standard answer and a user answer, set through the
 * constructor or setters and read back through the getters.
 */
package com.sellatia.recite.http.detail;

import java.util.List;

public class ReciteAI {
    private List<String> StandardAnswer;
    private List<String> UserAnswer;


    /**
     * Both lists are stored by reference without checks, so later changes by the caller show
     * through the getters.
     */
    public ReciteAI(List<String> standardAnswer, List<String> userAnswer) {
        StandardAnswer = standardAnswer;
        UserAnswer = userAnswer;
    }

    public List<String> getStandardAnswer() {
        return StandardAnswer;
    }

    public void setStandardAnswer(List<String> standardAnswer) {
        StandardAnswer = standardAnswer;
    }

    public List<String> getUserAnswer() {
        return UserAnswer;
    }

    public void setUserAnswer(List<String> userAnswer) {
        UserAnswer = userAnswer;
    }
}
