package dormerix.project_gameplay;

/**
 * The objective of this interface is to generate 3d world objects that are
 * custom for each level. This way there could be more than 1 level.
 */
public interface ILevel
{
    /**
     * This field is a constant: it holds whatever CGEngine.testApp is when ILevel is first
     * initialised and does not follow later changes.
     */
    CarEngine2D testApp = CGEngine.testApp;
    
    void GenerateObjects_Level1();  
    void GenerateObjects_Level2();
    void GenerateObjects_Level3();
}
