/* Stand-in: the MobTech SecVerify one-tap sign-in SDK (a mobile-operator service, not served here). Only the members that the app calls; the settings are accepted and unused, as no authorization page is shown. */
package com.mob.secverify.datatype;

/**
 * Meant to collect the look of the one-tap sign-in page through a chained Builder, but every
 * setter here ignores its value and returns the same builder. A full call chain therefore runs
 * without effect, unlike the SecVerify builder, whose values style its authorization page.
 */
public class UiSettings {

    public static class Builder {
        public Builder setNavColorId(int value) {
            return this;
        }

        public Builder setNavTransparent(boolean value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setBackgroundClickClose(boolean value) {
            return this;
        }

        public Builder setNavTextId(int value) {
            return this;
        }

        public Builder setNavTextSize(int value) {
            return this;
        }

        public Builder setNavCloseImgId(int value) {
            return this;
        }

        public Builder setNavCloseImgHidden(boolean value) {
            return this;
        }

        public Builder setLogoImgId(int value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setNumberColorId(int value) {
            return this;
        }

        public Builder setNumberSizeId(int value) {
            return this;
        }

        public Builder setNumberOffsetY(int value) {
            return this;
        }

        public Builder setLoginBtnTextId(int value) {
            return this;
        }

        public Builder setLoginBtnTextColorId(int value) {
            return this;
        }

        public Builder setLoginBtnImgId(int value) {
            return this;
        }

        public Builder setLoginBtnTextSize(int value) {
            return this;
        }

        public Builder setLoginBtnOffsetY(int value) {
            return this;
        }

        public Builder setLoginBtnHeight(int value) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            return this;
        }

        public Builder setCheckboxImgId(int value) {
            return this;
        }

        public Builder setCheckboxDefaultState(boolean value) {
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            return this;
        }

        public Builder setAgreementHidden(boolean value) {
            return this;
        }

        public Builder setAgreementColorId(int value) {
            return this;
        }

        public Builder setAgreementOffsetBottomY(int value) {
            return this;
        }

        public Builder setAgreementBaseTextColorId(int value) {
            return this;
        }

        public Builder setAgreementTextSize(int value) {
            return this;
        }

        public Builder setAgreementCmccText(String value) {
            return this;
        }

        public Builder setAgreementCuccText(String value) {
            return this;
        }

        public Builder setAgreementCtccText(String value) {
            return this;
        }

        public Builder setAgreementTextStart(String value) {
            return this;
        }

        public Builder setAgreementTextAnd1(String value) {
            return this;
        }

        public Builder setAgreementTextAnd2(String value) {
            return this;
        }

        public Builder setAgreementTextEnd(String value) {
            return this;
        }

        public Builder setAgreementAlignParentRight(boolean value) {
            return this;
        }

        public Builder setCusAgreementNameId1(String value) {
            return this;
        }

        public Builder setCusAgreementUrl1(String value) {
            return this;
        }

        public Builder setCusAgreementNameId2(String value) {
            return this;
        }

        public Builder setCusAgreementUrl2(String value) {
            return this;
        }

        public Builder setSloganTextSize(int value) {
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public Builder setSloganOffsetX(int value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setSloganOffsetBottomY(int value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setImmersiveTheme(boolean value) {
            return this;
        }

        public Builder setImmersiveStatusTextColorBlack(boolean value) {
            return this;
        }

        public Builder setStartActivityTransitionAnim(int enterAnimId, int exitAnimId) {
            return this;
        }

        public Builder setFinishActivityTransitionAnim(int enterAnimId, int exitAnimId) {
            return this;
        }

        /**
         * Each call gives a new, empty UiSettings that carries none of the values passed to the
         * setters before it.
         */
        public UiSettings build() {
            return new UiSettings();
        }
    }
}
