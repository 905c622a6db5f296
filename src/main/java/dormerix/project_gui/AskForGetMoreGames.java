package dormerix.project_gui;

/**
 * Where more games are found: OK hands the address (MoreGamesURL of the descriptor) to the phone.
 */
public class AskForGetMoreGames extends AskForFullVersion {

	public AskForGetMoreGames() {
		// Same screen as the full-version offer, with its own texts and address property.
		super("ID_UPSELL_GAME", "ID_MORE_GAMES_LINK", "MoreGamesURL");
	}
}
