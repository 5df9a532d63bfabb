package dormerix.raldeno;

/**
 * The upgrades of one kart, indexed [category][level].
 */
public final class RewardTable
{
    public Reward[][] rewards;

    public RewardTable(Reward[][] rewards)
    {
        this.rewards = rewards;
    }
}
