package dormerix.raldeno;

/**
 * One kart upgrade: its price and the bonus it adds to the kart's x, y and z stats.
 */
public final class Reward
{
    public int cost;
    public float[] bonus;
    public int icon;
    public int level;

    public Reward(int cost, float[] bonus, int icon, int level)
    {
        this.cost = cost;
        this.bonus = bonus;
        this.icon = icon;
        this.level = level;
    }
}
