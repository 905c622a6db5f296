package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;

/**
 * Prepares the renderer for a level: the textures built while the level loads get the mip-map
 * counts the engine draws them with.
 */
class CGEngineRenderer {
	static void Init() {
		CGTexture.Init(CGTexture.m_NrOfMipMapsForObjects, CGTexture.m_NrOfMipMapsForBolids);
	}
}
