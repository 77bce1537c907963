package com.sellatia.recite.detail;

import java.io.Serializable;

public interface SpannedClickLisenter extends Serializable {
    void onClick(int cardVoHashCode, SpannedEntity spannedEntity);
}
