package app.uxt;

import uxt.UxtParamsProvider;

/** The UXT parameters as the behavior manager returns them; app.uxt.UxtConfig holds the values. */
public abstract class UxtConfigBase implements UxtParamsProvider {
}
