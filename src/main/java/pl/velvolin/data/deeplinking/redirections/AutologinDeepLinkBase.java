/*
 * Base for redirections whose data carries an alog value. Its getData narrows the stored data to
 * DeepLinkingAutologinData for subclasses.
 */
package pl.velvolin.data.deeplinking.redirections;

import pl.velvolin.data.deeplinking.data.DeepLinkingAutologinData;

public abstract class AutologinDeepLinkBase extends DeepLinkingBase {

    public AutologinDeepLinkBase(DeepLinkingAutologinData data) {
        super(data);
    }

    @Override
    public DeepLinkingAutologinData getData() {
        return (DeepLinkingAutologinData) data;
    }
}
